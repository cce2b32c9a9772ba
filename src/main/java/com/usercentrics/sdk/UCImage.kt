/*
 * Public wrapper around one ImageRes, such as a bitmap, a drawable resource or a URL.
 */
package com.usercentrics.sdk

class UCImage(val image: ImageRes)

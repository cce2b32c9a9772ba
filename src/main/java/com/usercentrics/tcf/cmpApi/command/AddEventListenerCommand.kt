/*
 * Adds the callback to the shared event queue and keeps the returned id in listenerId. It then
 * answers through GetTCDataCommand's getResponse.
 */
package com.usercentrics.tcf.cmpApi.command

import com.usercentrics.tcf.cmpApi.CmpApiModel
import com.usercentrics.tcf.cmpApi.EventItem

class AddEventListenerCommand(callback: (List<Any?>) -> Unit, param: Any?, listenerId: Int?, next: ((List<Any?>) -> Unit)?) : GetTCDataCommand(callback, param, listenerId, next) {
    override fun getResponse(onFinish: (CommandRespType?) -> Unit) {
        listenerId = CmpApiModel.eventQueue.add(EventItem(callback, param,next))
        super.getResponse(onFinish)
    }
}

// Stand-in for the Bosch WDW SDK's error codes (com.bosch.wdw.Error), which no registry serves.
package com.bosch.wdw;

public enum Error {
    LocationServiceDisabled
}

// Stand-in for the Bosch WDW SDK's log level (com.bosch.wdw.LogLevel), which no registry serves.
package com.bosch.wdw;

public enum LogLevel {
    None
}

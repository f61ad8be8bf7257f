/*
 * Lists how a network command ended; the ordinal is the code the game sees, so new values go after
 * the existing three.
 */
package com.fenvevio.apm.netanalysis.command.bean;

/**
 * How a network command ended. The ordinal is the code the game sees, so new values go last.
 */
public enum UCommandStatus {
    CMD_STATUS_SUCCESSFUL,
    CMD_STATUS_FAILED,
    CMD_STATUS_UNKNOWN_HOST
}

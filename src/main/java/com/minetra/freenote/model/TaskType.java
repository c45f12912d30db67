package com.minetra.freenote.model;

/**
 * Kind of an old TaskBean note; each kind was shown under its own default column.
 */
public enum TaskType {
    FREENOTE, WORK, TODO
}

/*
 * Holds one String totalpoint with a plain getter and setter. Any arithmetic on it needs parsing
 * first.
 */
package com.minetra.freenote.bean.reward;

import java.io.Serializable;

public class TotalPointsBean implements Serializable {
    public String totalpoint;

    public String getTotalpoint() {
        return totalpoint;
    }

    public void setTotalpoint(String totalpoint) {
        this.totalpoint = totalpoint;
    }
}

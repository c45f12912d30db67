package com.minetra.freenote.bean;

import java.io.Serializable;

/**
 * The answer to a daily sign-in: Code 200 signed, 201 already signed today.
 */
public class SignResult implements Serializable {

    public int Code;
    public String Msg;
    public String Detail;

    public int getCode() {
        return Code;
    }
}

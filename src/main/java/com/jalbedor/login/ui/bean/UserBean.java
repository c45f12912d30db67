package com.jalbedor.login.ui.bean;

/**
 * The signed-in user of the member screen.
 */
public class UserBean {

    public static class User {
    }
}

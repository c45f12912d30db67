package com.minetra.freenote.bean;

/**
 * Made by both login screens when they start; they read nothing from it.
 */
public class LoginBean {
}

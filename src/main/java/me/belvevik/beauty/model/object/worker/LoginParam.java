/*
 * Username and password pair for a worker login.
 */
package me.belvevik.beauty.model.object.worker;

public class LoginParam {

    public String username, password;
}

/*
 * Plain data holder for an id, a range and coordinates.
 */
package com.evrorel.signin;

public class SignInPoint {
    public String id;
    public int range;
    public double latitude;
    public double longitude;
}

package com.tortador.attendance.model;

/**
 * The last location fix. Latitude and longitude stay 0 until a fix arrives.
 */
public class GPS {
    public double latitude;
    public double longitude;
    public String address;
}

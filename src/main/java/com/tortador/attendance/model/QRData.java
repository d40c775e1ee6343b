package com.tortador.attendance.model;

/**
 * The JSON inside an office QR code: the code, its office, where the office is and how near the
 * user must be (0 means the configured radius).
 */
public class QRData {
    private long qrId;
    private long oId;
    private double lat;
    private double lon;
    private long radius;

    public long getQrId() {
        return qrId;
    }

    public long getOId() {
        return oId;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public long getRadius() {
        return radius;
    }
}

package com.velrodor.advisor.entity;

/**
 * Result code of an advisor chat data request (-1 when none came back).
 */
public class AdvisorResult {
    public int code = -1;
}

package com.amazonaws.regions;

/**
 * Stand-in for the AWS SDK's region list: only the regions the app names.
 */
public enum Regions {
    US_EAST_1,
    US_EAST_2
}

/*
 * Stand-in for the ad service's request (the old com.google.ads SDK, which no registry serves).
 * No ad is ever requested.
 */
package com.google.ads;

public class AdRequest {
}

/* Small working replacement for Fast Android Networking (not served by any reachable registry), written from this app's callers. */
package com.androidnetworking.common;

public enum Priority {
    LOW, MEDIUM, HIGH, IMMEDIATE
}

// Stand-in for the AdColony SDK's reward (an ad service not served here): whether it was earned,
// its amount and its name.
package com.adcolony.sdk;

public class l {
    private final boolean success;
    private final int amount;
    private final String name;

    l(boolean success, int amount, String name) {
        this.success = success;
        this.amount = amount;
        this.name = name;
    }

    public boolean d() {
        return success;
    }

    public int a() {
        return amount;
    }

    public String b() {
        return name;
    }
}

// Stand-in for Fabric's Kit: no crash-report service here.
package io.fabric.sdk.android;

/**
 * A module that Fabric starts.
 */
public abstract class Kit {
}

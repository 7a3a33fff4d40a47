/*
 * Stand-in for the type of Fabric's kits (see Fabric in this folder): nothing is reported.
 */
package io.fabric.sdk.android;

public abstract class Kit {
}

/*
 * Stand-in for a Fabric SDK kit (see Fabric): the type the crash reporter is started as.
 */
package io.fabric.sdk.android;

/**
 * Not generic and has no abstract methods, unlike the real Kit.
 */
public abstract class Kit {
}

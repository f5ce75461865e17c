// Stand-in for Fabric's Kit base class (Fabric is discontinued; no registry serves it).
package io.fabric.sdk.android;

public abstract class Kit {
}

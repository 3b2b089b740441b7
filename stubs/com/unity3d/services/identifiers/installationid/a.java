/*
 * Stand-in for the Unity Ads SDK's installation-id store interface (an ad service, not rebuilt
 * here), under the shrunk name that c_2 implements: read and write the one stored id.
 */
package com.unity3d.services.identifiers.installationid;

public interface a {
    String a();

    void a(String id);
}

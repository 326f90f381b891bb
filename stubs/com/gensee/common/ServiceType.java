// Stand-in for the Gensee live/VOD SDK's ServiceType (com.gensee, a video cloud service not served by any
// registry): the kind of room to join.
package com.gensee.common;

public enum ServiceType {
    TRAINING
}

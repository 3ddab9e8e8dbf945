// Stand-in for Nucleon's Parameters (the location tracking SDK's missing part): a message for its server.
package com.renvatec.nucleon.model;

public interface Parameters {
    byte[] toStream();
}

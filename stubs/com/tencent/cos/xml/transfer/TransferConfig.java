// Stand-in for the COS SDK's TransferConfig (com.tencent.cos.xml, not served by any registry):
// transfer options; the stand-in always sends an object in one request, so there are none to set.
package com.tencent.cos.xml.transfer;

public class TransferConfig {
    private TransferConfig() {
    }

    public static class Builder {
        public TransferConfig build() {
            return new TransferConfig();
        }
    }
}

// Stand-in for the IM SDK's message element base type.
package com.tencent.imsdk;

public class TIMElem {
}

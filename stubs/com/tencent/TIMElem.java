// Stand-in for Tencent IM's message element base type.
package com.tencent;

public class TIMElem {
}

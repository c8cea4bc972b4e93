// Stand-in for the Tencent GDT ads SDK (not served): every ad request fails at once.
package com.qq.e.comm.compliance;

public interface DownloadConfirmCallBack {
}

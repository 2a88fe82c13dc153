// Stand-in for Umeng update's UmengUpdateListener: told the outcome of UmengUpdateAgent.forceUpdate
// (an UpdateStatus code, and the newer version when there is one).
package com.umeng.update;

public interface UmengUpdateListener {

    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}

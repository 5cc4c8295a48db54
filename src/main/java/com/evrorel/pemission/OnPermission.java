package com.evrorel.pemission;

import java.util.List;

/**
 * 权限申请结果
 */
public interface OnPermission {
    /**
     * 有权限被授予
     *
     * @param granted 已授予的权限
     * @param all     是否全部授予
     */
    void hasPermission(List<String> granted, boolean all);

    /**
     * 有权限被拒绝
     *
     * @param denied 被拒绝的权限
     * @param quick  是否有被永久拒绝（不再询问）的权限
     */
    void noPermission(List<String> denied, boolean quick);
}

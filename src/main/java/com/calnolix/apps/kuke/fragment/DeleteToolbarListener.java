package com.calnolix.apps.kuke.fragment;

/**
 * 
 * Classname:DeleteToolbarListener
 * Description:课程编辑工具栏接口
 */
public interface DeleteToolbarListener {
    /**
     * 
     * 方法作用: 删除
     */
    void onDelete();
    /**
     * 
     * 方法作用: 取消
     */
    void onCancel();
}

package com.zenlemex.xcapp.module.setting

import com.zenlemex.base_library.base.BaseViewModel

/**
 * Des 权限设置（各项状态由页面直接读取系统设置）
 */
class PermissionSettingVM : BaseViewModel()

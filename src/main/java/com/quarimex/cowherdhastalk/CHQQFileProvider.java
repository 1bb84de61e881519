package com.quarimex.cowherdhastalk;

import android.support.v4.content.FileProvider;

// 该类用来将 QQ分享文件 提供给 QQ 分享组件使用。
public class CHQQFileProvider extends FileProvider {
}

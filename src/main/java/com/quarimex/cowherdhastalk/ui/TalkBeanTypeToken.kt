package com.quarimex.cowherdhastalk.ui

import com.google.gson.reflect.TypeToken
import com.quarimex.cowherdhastalk.bean.TalkBean

// 供Gson解析TalkBean时提供类型信息
class TalkBeanTypeToken: TypeToken<TalkBean>() {
}

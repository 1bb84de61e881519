package com.quarimex.cowherdhastalk.ui

import com.google.gson.reflect.TypeToken
import com.quarimex.cowherdhastalk.bean.TalkBean

// Gson type token for deserializing a TalkBean
class StoryTalkTypeToken : TypeToken<TalkBean>(){
}

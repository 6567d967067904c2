/*
 * An event message tagged with a Type value, so one class can stand for many app-wide events such
 * as homework submission, update results, box or question bank switching and goods comments. Any
 * payload goes into the extras map inherited from BaseMessage, added with putExtra after
 * construction.
 */
package com.lorlanex.android.tiku.common.message;

public class CommonMessage extends BaseMessage {

    /**
     * Kinds of event this message can announce. The constant is the only field that tells one
     * CommonMessage from another, so a new event kind needs a new constant here.
     */
    public enum Type {
        SUBMIT_HOMEWORK,                            //提交作业
        QUESTION_ANSWER_CARD_ITEM_JUMP,             //跳转到某一题
        SOLUTION_TO_ACTIVITY_POPUP_WINDOW_SHOW,     //解析里点击弹出菜单显示
        SOLUTION_TO_ACTIVITY_POPUP_WINDOW_GONE,     //解析里点击弹出菜单消失
        SOLUTION_TO_LAYOUT_POPUP_WINDOW_GONE,       //解析里弹出菜单隐藏(只在原解析layout里生效)
        SOLUTION_TIP_ACTIVATION_AIDEO,              //解析TIP提到发生之后触发解析视图播放） 用来将全局变量置true
        ON_QUESTION_FRAGMENT_SHOW_INPUT,            //解析fragment中显示输入法
        ON_QUESTION_FRAGMENT_GONE_INPUT,            //解析fragment中隐藏输入法
        ON_QUESTION_LAYOUT_TOP_ADJUSTED,            //题目layout手动上移出现空白时上移UI
        ON_QUESTION_LAYOUT_TOP_RESTORED,            //题目layout上移恢复
        TO_LAYOUT_STOP_AUDIO,                       //题目页停止试听

        ON_HOMEWORK_SUBMIT_SUCCESSFUL,              //作业提交成功消息
        ON_UPDATE_SUCCESS,                          //直接更新成功消息，版本号没有比当前版本高的时候发
        ON_UPDATE_FAIL,                             //更新失败消息
        ON_QR_KNOWLEDGE_RESCAN_CLICK,               //点击了重新扫描
        ON_SWITCH_BOX,                              //切换包信息
        START_RESELECT_BOX,                         //开始重新选包
        ON_TO_LIVE_FRAGMENT,                        //跳转到直播tab
        ON_FRESH_USER_HEADER,                       //刷新用户头像
        ON_SWITCH_CATEGORY,
        ON_REFRESH_BRUSH_INFO,                      //刷新刷题信息
        ON_SHARE_COURSE_WX_SUCCESS,                 //邀请好友分享成功微信好友

        ON_SHOW_COURSE_APPLY_DIALOG,                // 显示试用申请dialog

        ON_SWITCH_QUESTION_BOX,                     // 切换题库
        ON_REMOVE_WRONG_QUESTION,                     // 去除错题
        ON_REMOVE_DONE_WRONG_QUESTION,                     // 完成错题
        ON_READ_ANNOUNCE,
        ON_COMMIT_GOODS_COMMENT,                    // 提交商品评论
        ON_READ_QUESTION_COMMENT,                   // 去练习community里解析
        ON_READ_GOODS_COMMENT,                      // 去商品评论
        ON_BUY_GOODS,                               // 购买商品


        ON_UPDATE_COUNT_DOWN,                       // 刷新试用期的倒计时
        ON_UPDATE_MATERIAL_LIST,                    // 刷新试用列表

        ON_DOWNLOAD_NEW_GIFT_SUCCESS,               //更新新手大礼包入口
        ON_DOWNLOAD_NEW_GIFT_FAILED,                //更新新手大礼包入口

    }

    /**
     * Public and non-final, so holders can read or overwrite the event kind after construction.
     * The constructor stores whatever it is given without checking for null.
     */
    public Type type;

    public CommonMessage(Type type) {
        this.type = type;
    }
}

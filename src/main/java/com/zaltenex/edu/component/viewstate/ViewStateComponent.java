/*
 * Tracks which portrait page is shown, starting at Discuss, switching it on
 * ChangePortraitPageEvent or falling back to Discuss when the assistant card stops previewing.
 * Each real change posts OnPortraitPageChangedEvent, and entering TeacherInfo also posts an event
 * hiding the control bar. Both handlers run on the main thread via EventBus.
 */
package com.zaltenex.edu.component.viewstate;

import com.zaltenex.edu.base.component.BaseComponent;
import com.zaltenex.edu.base.component.ComponentType;
import com.zaltenex.edu.component.assistant.message.OnAssistantStateChangeEvent;
import com.zaltenex.edu.component.viewstate.message.ChangePortraitPageEvent;
import com.zaltenex.edu.component.viewstate.message.OnPortraitPageChangedEvent;
import com.zaltenex.edu.component.viewstate.model.PortraitPage;
import com.zaltenex.edu.module.controlbar.message.SetControlBarVisibleEvent;

import de.greenrobot.event.EventBus;

/**
 * 视图状态
 */
public class ViewStateComponent extends BaseComponent {

    private PortraitPage portraitPage = PortraitPage.Discuss;

    @Override
    protected void onInit() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onUninit() {
        EventBus.getDefault().unregister(this);
    }

    public PortraitPage getPortraitPage() {
        return portraitPage;
    }

    private void setPortraitPage(PortraitPage page) {
        // An unchanged page posts nothing, so repeated requests for the current page are silent.
        if (portraitPage != page) {
            portraitPage = page;
            EventBus.getDefault().post(new OnPortraitPageChangedEvent(portraitPage));
            // 老师主页，控制栏不可见
            if (portraitPage == PortraitPage.TeacherInfo) {
                // The control bar is hidden only on entering TeacherInfo; leaving that page does
                // not post an event to show it again.
                EventBus.getDefault().post(new SetControlBarVisibleEvent(false));
            }
        }
    }

    @Override
    public ComponentType getType() {
        return ComponentType.ViewState;
    }

    public void onEventMainThread(ChangePortraitPageEvent event) {
        setPortraitPage(event.getPage());
    }

    public void onEventMainThread(OnAssistantStateChangeEvent e) {
        // 小屏显示老师主页的时候，不跟随助教卡片变化
        if (!e.getState().isPreviewing() && portraitPage != PortraitPage.TeacherInfo) {
            setPortraitPage(PortraitPage.Discuss);
        }
    }

}

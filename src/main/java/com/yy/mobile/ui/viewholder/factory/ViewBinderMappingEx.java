/*
 * Fills a view-type-to-factory table for a multi-line list by extending a base mapping that
 * receives a presenter callback; init() pairs numeric type ids with factories, several ids reusing
 * one factory class.
 */
package com.yy.mobile.ui.viewholder.factory;

import com.yy.mobile.plugin.homeapi.ui.multiline.BaseViewHolderMapping;
import com.yy.mobile.plugin.homeapi.ui.multiline.IMultiLinePresenter;

public class ViewBinderMappingEx extends BaseViewHolderMapping {

    /**
     * The callback goes unchanged to the base mapping; this class holds no state of its own.
     */
    public ViewBinderMappingEx(IMultiLinePresenter callback) {
        super(callback);
    }

    // Maps each item view type id to the factory that builds its view holder
    @Override
    protected void init() {
        // Each register call builds a fresh factory, so ids sharing a factory class never share an
        // instance.
        register(1006, new BannerViewHolderFactory());
        register(10000, new BannerViewHolderFactory());
        register(10010, new BannerViewHolderFactory());
        // Five distinct ids all resolve to the live module factory.
        register(1, new LiveModuleViewHolderFactory());
        register(2, new LiveModuleViewHolderFactory());
        register(4, new LiveModuleViewHolderFactory());
        register(8, new LiveModuleViewHolderFactory());
        register(10002, new LiveModuleViewHolderFactory());
        register(101, new TitleViewHolderFactory());// 模块标题抽象视图
        // Likewise five ids, 1005 through 2026, resolve to the double live factory.
        register(1005, new DoubleLiveViewHolderFactory());
        register(1007, new DoubleLiveViewHolderFactory());
        register(1008,new DoubleLiveViewHolderFactory());
        register(2019, new DoubleLiveViewHolderFactory());
        register(2026,new DoubleLiveViewHolderFactory());
        register(108, new MarginViewHolderFactory()); // 底部间隙、虚拟、不可见视图
        register(20251, new FollowLivingViewHolderFactory());
        register(109, new NoMoreViewHolderFactory());
        register(1011, new SubNavViewHolderFactory());
        register(10001, new NavigationViewHolderFactory());
    }
}

package com.view.adapter.base.core

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.BaseUpFetchModule as BaseModuleImpl
import com.chad.library.adapter.base.module.BaseDraggableModule as DefaultModule
import com.chad.library.adapter.base.module.BaseLoadMoreModule as FileBiteMan

/**
 * Every factory has a default, so implementers override only what they customize; each call builds
 * a new module bound to the given adapter.
 */
interface AdapterModule {
    fun createFileFXManager(baseQuickAdapter: BaseQuickAdapter<*, *>): FileBiteMan {
        return FileBiteMan(baseQuickAdapter)
    }

    fun createModuleImpl(baseQuickAdapter: BaseQuickAdapter<*, *>): BaseModuleImpl {
        return BaseModuleImpl(baseQuickAdapter)
    }

    fun createDefaultModule(baseQuickAdapter: BaseQuickAdapter<*, *>): DefaultModule {
        return DefaultModule(baseQuickAdapter)
    }
}

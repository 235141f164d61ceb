/*
 * ARouter provider type that adds no methods of its own.
 */
package com.galravex.lib.authentication

import com.alibaba.android.arouter.facade.template.IProvider

interface TrackModuleInterface : IProvider

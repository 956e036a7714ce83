/*
 * Posted on the event bus to replace the screen that shows with the screen of [nav]; the launcher
 * activity opens it while it is started.
 */
package com.xomodigital.azimov.pojo.info

import com.xomodigital.azimov.pojo.Nav

class ReplaceInfo(val nav: Nav)

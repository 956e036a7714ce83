/*
 * "/first_screen" links: open the side menu's default entry for the current event.
 */
package com.pritelor.router.scope

import com.pritelor.router.DefaultPipeline
import com.pritelor.router.PipelineStageFactory
import com.pritelor.router.data.Route

class GetFirstScreenScope : SingleRouteScope(
    "firstScreen",
    listOf(DefaultPipeline("First Screen Pipeline", listOf(PipelineStageFactory.createGetFirstScreenPipelineStage()))),
    Route("/first_screen", "Opens the event's first screen") { context ->
        context.toScreen(context.data[PipelineStageFactory.DATA_FIRST_SCREEN_URI] as? String)
    }
)

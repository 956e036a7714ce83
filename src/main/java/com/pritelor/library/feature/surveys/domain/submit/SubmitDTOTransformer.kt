/*
 * Gives the linked objects of a submit request in the form the answer repository takes.
 */
package com.pritelor.library.feature.surveys.domain.submit

import com.pritelor.library.feature.surveys.data.survey.Link

open class SubmitDTOTransformer {
    open fun toLinks(submitDTO: SubmitDTO): List<Link> = submitDTO.linkedObjects.map { Link(it.type, it.id) }
}

/*
 * An Element that also exposes the Schema describing its data.
 */
package app.pipeline

import app.base.Element
import app.schema.Schema

interface DataSource : Element {

    val schema: Schema

}

/*
 * Captures DbSpecificData.Asset as a Gson type for reading JSON.
 */
package app.feed

import com.google.gson.reflect.TypeToken
import ru.obravo.data.db.DbSpecificData

class DefaultAssetToken:TypeToken<DbSpecificData.Asset>()

/*
 * Gson TypeToken subclass that carries the QRResultBean type for deserialization.
 */
package app.ui.main

import com.zenlemex.xcapp.model.QRResultBean
import com.google.gson.reflect.TypeToken

class QRResultTypeToken : TypeToken<QRResultBean>()

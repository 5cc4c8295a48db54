package com.zenlemex.xcapp.model.request

/**
 * @description 空requestBody
 */
class EmptyRequestBody {
}

package co.cytero.core.api.model.request

data class UnsubscribeRequest(val purchaseId: String)

// Stand-in for the document database client's bundle reader: a bundle here is a JSON object of document name to document.
package com.google.firebase.firestore.bundle

import org.json.JSONObject

class BundleReader(private val bundle: String) {
	fun readDocuments(): Map<String, String> {
		val json = JSONObject(bundle)
		return json.keys().asSequence().associateWith { json.get(it).toString() }
	}
}

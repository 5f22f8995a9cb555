package holders

import app.dispatch.ValueHolder

/** An entry that toString prints even when null values are left out. */
class UnconditionalValueHolder : ValueHolder()

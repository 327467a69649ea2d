/*
 * Stand-in for the quiz API server that the app's data/api/ApiService.kt calls
 * (RetrofitInstance points at https://quiz-api.example), which can't be had here.
 *
 * It serves every ApiService endpoint on 127.0.0.1 with the wire format of the classes in
 * data/models (each body is the envelope {status, message, data}). All answers are computed per
 * request from one data file, quiz-api-content.json (class path resource "/quiz-api-content.json",
 * else stubs/quizapi/quiz-api-content.json under the working directory). Images are placeholder
 * PNGs drawn by the stand-in itself. Only the JDK and Gson are used.
 */
package quizapi

import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.RenderingHints
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.InputStreamReader
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.imageio.ImageIO

class QuizApiStub {

    data class Recorded(val method: String, val path: String, val query: Map<String, String>, val body: JsonObject?)

    private class Category(val id: String, val name: String, val contentLabel: String, val description: String)
    private class Car(val id: String, val name: String, val category: String, val level: Int, val description: String, val image: String)

    /** Wire shape of ImageContentQuestion. */
    private data class Question(
        val _id: String, val question: String, val options: List<String>, val correctOption: String,
        val explanation: String, val imageURL: String,
        val falseName: String = "", val falseExplanation: String = "", val falseImageURL: String = "",
    )

    /** Wire shape of ImageOptionsQuizResponseDataItem. */
    private data class PictureQuestion(
        val _id: String, val question: String, val imageURL: String, val options: List<String>,
        val correctOption: String, val explanation: String,
    )

    private class HttpError(val code: Int, message: String) : Exception(message)

    private val recorded = CopyOnWriteArrayList<Recorded>()

    /** Every request received, in order (GETs and POSTs). */
    val requests: List<Recorded> get() = recorded

    /** How long each answer waits, in milliseconds, as on a slow network. */
    @Volatile var latencyMillis = 0L

    private val gson = GsonBuilder().disableHtmlEscaping().create()
    private val content: JsonObject = loadContent()
    private val categories: List<Category> = content.getAsJsonArray("categories").map {
        val o = it.asJsonObject
        Category(o.str("id"), o.str("name"), o.str("contentLabel"), o.str("description"))
    }
    private val cars: List<Car> = content.getAsJsonArray("cars").map {
        val o = it.asJsonObject
        Car(o.str("id"), o.str("name"), o.str("category"), o.get("level").asInt, o.str("description"), o.str("image"))
    }
    private val appID: String = content.getAsJsonObject("app").str("appID")

    private var server: HttpServer? = null
    private var pool: ExecutorService? = null

    /** "http://127.0.0.1:<port>/" once started. */
    val baseUrl: String
        get() = "http://127.0.0.1:${(server ?: error("QuizApiStub is not started")).address.port}/"

    init {
        val ids = categories.map { it.id }.toSet()
        cars.forEach { require(it.category in ids && it.level >= 1) { "bad car ${it.id} in quiz-api-content.json" } }
    }

    /** Binds 127.0.0.1 only; port 0 picks a free port. */
    fun start(port: Int = 0): QuizApiStub {
        check(server == null) { "already started" }
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        val p = Executors.newFixedThreadPool(4) { r -> Thread(r, "quiz-api").apply { isDaemon = true } }
        s.executor = p
        s.createContext("/") { ex -> try { handle(ex) } finally { ex.close() } }
        s.start()
        server = s
        pool = p
        return this
    }

    fun stop() {
        server?.stop(0)
        pool?.shutdownNow()
        server = null
        pool = null
    }

    // ---- HTTP plumbing ----

    private fun handle(ex: HttpExchange) {
        val method = ex.requestMethod.uppercase()
        val path = ex.requestURI.path.removePrefix("/")
        val query = parseQuery(ex.requestURI.rawQuery)
        val raw = ex.requestBody.readBytes().toString(Charsets.UTF_8)
        val body = runCatching { JsonParser.parseString(raw) }.getOrNull()?.takeIf { it.isJsonObject }?.asJsonObject
        recorded += Recorded(method, path, query, body)
        Thread.sleep(latencyMillis)
        try {
            if (method == "GET" && path.startsWith("images/") && path.length > "images/".length) {
                return send(ex, 200, "image/png", placeholderPng(path.removePrefix("images/")))
            }
            val data: Any = when (method to path) {
                "GET" to "api/v1/apps-ops/dashboard-data/cars-quiz" -> dashboard()
                "GET" to "api/v1/apps-ops/generate-quiz-by-type" -> mapOf("list" to inCategory(query["type"]).map { nameQuestion(it) })
                "GET" to "api/v1/apps-ops/generate-image-quiz-by-type" -> mapOf("list" to inCategory(query["type"]).map { pictureQuestion(it, 4) })
                "GET" to "api/v1/apps-ops/generate-six-image-quiz-by-type" -> mapOf("list" to inCategory(query["type"]).map { pictureQuestion(it, 6) })
                "GET" to "api/v1/apps-ops/generate-true-false-quiz" -> mapOf("list" to inCategory(query["type"]).map { trueFalseQuestion(it) })
                "GET" to "api/v1/apps-ops/learning-mode" -> mapOf("list" to learningItems(query["type"]))
                "GET" to "api/v1/apps-ops/app-daily-quiz" -> mapOf("questions" to dailyQuestions(query["app"]))
                "GET" to "api/v1/apps-ops/image-content-by-level" -> mapOf("list" to levelQuestions(query["level"], query["app"]))
                "POST" to "api/v2/event-tracking/store-event" -> return post(ex, "store-event", body,
                    listOf("app", "deviceID", "version", "type", "event", "value"), generic = false) {
                    "${it.str("type")}/${it.str("event")} value=${it.str("value")} app=${it.str("app")} device=${it.str("deviceID")}"
                }
                "POST" to "api/v1/image-content-ops/store-accuracy" -> return post(ex, "store-accuracy", body,
                    listOf("questionID", "isCorrect")) { "${it.str("questionID")} correct=${it.str("isCorrect")}" }
                "POST" to "api/v1/image-content-ops/report-content" -> return post(ex, "report-content", body,
                    listOf("contentID", "remark")) { "${it.str("contentID")}: ${it.str("remark")}" }
                "POST" to "api/v1/common-ops/user-feedback" -> return post(ex, "user-feedback", body,
                    listOf("app", "deviceID", "feedback")) { "${it.str("app")}/${it.str("deviceID")}: ${it.str("feedback")}" }
                else -> throw HttpError(404, "not found: $method /$path")
            }
            sendJson(ex, 200, mapOf("status" to 200, "message" to "success", "data" to data))
        } catch (e: HttpError) {
            sendJson(ex, e.code, mapOf("status" to e.code, "message" to e.message))
        } catch (e: Exception) {
            sendJson(ex, 500, mapOf("status" to 500, "message" to "stand-in error: $e"))
        }
    }

    /** Checks the body has each required field (non-null), logs one line, answers with the model's envelope. */
    private fun post(
        ex: HttpExchange, name: String, body: JsonObject?, required: List<String>,
        generic: Boolean = true, describe: (JsonObject) -> String,
    ) {
        val problem = when {
            body == null -> "missing JSON body"
            else -> required.firstOrNull { body.get(it) == null || body.get(it).isJsonNull }?.let { "missing $it" }
        }
        if (problem != null) {
            println("quiz-api: $name rejected (400): $problem")
            throw HttpError(400, problem)
        }
        println("quiz-api: $name ${describe(body!!)}")
        val message = "$name stored"
        sendJson(ex, 200, if (generic) mapOf("status" to 200, "message" to message, "data" to mapOf("info" to message))
        else mapOf("status" to 200, "message" to message))
    }

    private fun sendJson(ex: HttpExchange, code: Int, value: Any) =
        send(ex, code, "application/json; charset=utf-8", gson.toJson(value).toByteArray(Charsets.UTF_8))

    private fun send(ex: HttpExchange, code: Int, type: String, bytes: ByteArray) {
        ex.responseHeaders.set("Content-Type", type)
        ex.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        ex.responseBody.write(bytes)
    }

    private fun parseQuery(raw: String?): Map<String, String> =
        raw.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            val k = it.substringBefore('=')
            val v = if ('=' in it) it.substringAfter('=') else ""
            URLDecoder.decode(k, Charsets.UTF_8) to URLDecoder.decode(v, Charsets.UTF_8)
        }

    // ---- content ----

    private fun imageUrl(file: String) = "${baseUrl}images/$file"

    private fun inCategory(type: String?) = cars.filter { it.category == type }.shuffled()

    private fun dashboard(): Map<String, Any> = linkedMapOf(
        "app" to content.get("app"),
        "levelCount" to cars.maxOf { it.level },
        "thresholdVersion" to content.get("thresholdVersion").asInt,
        "dailyQuizSubmissionCount" to content.get("dailyQuizSubmissionCount").asInt,
        "info" to content.str("info"),
        "categories" to categories.map {
            linkedMapOf("name" to it.name, "description" to it.description,
                "imageURL" to imageUrl("${it.id}.png"), "count" to cars.count { c -> c.category == it.id })
        },
        "imageContents" to categories.map {
            linkedMapOf("_id" to it.id, "categoryID" to it.id, "name" to it.name,
                "count" to cars.count { c -> c.category == it.id }, "contentLabel" to it.contentLabel,
                "imageURL" to imageUrl("${it.id}.png"))
        },
    )

    /** Up to n other cars, those of the same category first (shuffled), then any other cars. */
    private fun others(car: Car, n: Int): List<Car> =
        (cars.filter { it.category == car.category && it.id != car.id }.shuffled() +
            cars.filter { it.category != car.category }.shuffled()).take(n)

    private fun nameQuestion(car: Car) = Question(
        _id = car.id, question = "Which car is this?",
        options = (others(car, 3).map { it.name } + car.name).shuffled(),
        correctOption = car.name, explanation = car.description, imageURL = imageUrl(car.image),
    )

    private fun pictureQuestion(car: Car, optionCount: Int) = PictureQuestion(
        _id = car.id, question = "Which picture shows the ${car.name}?", imageURL = imageUrl(car.image),
        options = (others(car, optionCount - 1).map { imageUrl(it.image) } + imageUrl(car.image)).shuffled(),
        correctOption = imageUrl(car.image), explanation = car.description,
    )

    /** About half are false: the image of car X captioned with another car's name. */
    private fun trueFalseQuestion(car: Car): Question {
        val other = others(car, 1).firstOrNull()
        return if (other != null && Math.random() < 0.5) Question(
            _id = car.id, question = "This is the ${other.name}.", options = listOf("True", "False"),
            correctOption = "False", explanation = car.description, imageURL = imageUrl(car.image),
            falseName = car.name, falseExplanation = car.description, falseImageURL = imageUrl(car.image),
        ) else Question(
            _id = car.id, question = "This is the ${car.name}.", options = listOf("True", "False"),
            correctOption = "True", explanation = car.description, imageURL = imageUrl(car.image),
        )
    }

    private fun learningItems(type: String?) = cars.filter { it.category == type }.map {
        linkedMapOf("_id" to it.id, "name" to it.name, "description" to it.description, "imageURL" to imageUrl(it.image))
    }

    /** Two random cars of each category, shuffled together. */
    private fun dailyQuestions(app: String?): List<Question> =
        if (app != appID) emptyList()
        else categories.flatMap { cat -> inCategory(cat.id).take(2) }.shuffled().map { nameQuestion(it) }

    private fun levelQuestions(level: String?, app: String?): List<Question> {
        val n = level?.toIntOrNull() ?: return emptyList()
        return if (app != appID) emptyList() else cars.filter { it.level == n }.shuffled().map { nameQuestion(it) }
    }

    /** A 96x64 PNG: one filled rounded rectangle on a plain background, coloured from the name's hash. */
    private fun placeholderPng(name: String): ByteArray {
        val hue = Math.floorMod(name.hashCode(), 360) / 360f
        val img = BufferedImage(96, 64, BufferedImage.TYPE_INT_RGB)
        val g = img.createGraphics()
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
        g.color = Color(245, 245, 245)
        g.fillRect(0, 0, 96, 64)
        g.color = Color.getHSBColor(hue, 0.65f, 0.85f)
        g.fillRoundRect(12, 12, 72, 40, 16, 16)
        g.dispose()
        return ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
    }

    private companion object {
        init { System.setProperty("java.awt.headless", "true") }

        fun JsonObject.str(key: String): String {
            val e: JsonElement? = get(key)
            return if (e == null || e.isJsonNull) "" else if (e.isJsonPrimitive) e.asString else e.toString()
        }

        fun loadContent(): JsonObject {
            val stream = QuizApiStub::class.java.getResourceAsStream("/quiz-api-content.json")
                ?: File("stubs/quizapi/quiz-api-content.json").takeIf { it.isFile }?.inputStream()
                ?: error("quiz-api-content.json is neither on the class path nor at stubs/quizapi/ under ${File("").absolutePath}")
            return stream.use { JsonParser.parseReader(InputStreamReader(it, Charsets.UTF_8)).asJsonObject }
        }
    }
}

/** Starts the stand-in on port args[0] (default 8080), prints its base URL and blocks. */
fun main(args: Array<String>) {
    val stub = QuizApiStub().start(args.getOrNull(0)?.toInt() ?: 8080)
    println(stub.baseUrl)
    Runtime.getRuntime().addShutdownHook(Thread { stub.stop() })
    Thread.currentThread().join()
}

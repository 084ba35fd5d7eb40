/*
 * Reads a Tiled-style JSON map from an internal file and fills two caller-supplied maps. Every
 * layer named Constants.OBJECTS_LAYER has its objects grouped by their "type" string, and each
 * other layer becomes a CSV string, keyed by layer name, from its "data" tile array split into
 * rows of mapTilesWidth.
 */
package com.tallevio.evilbones.mmm.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.util.HashMap;

import org.flixel.FlxTilemap;

public class RmbsTiledJsonParser {

    public static void parseMap(String mapJson, int mapTilesWidth, HashMap<String, String> mapLayers,
                                    HashMap<String, Array<JsonValue>> objectsJson) {

        JsonValue lectorJson = new JsonReader().parse(Gdx.files.internal(mapJson));

        JsonValue theLayer = lectorJson.get("layers").child();
        int cantLayers = lectorJson.get("layers").size, i=0;

        // The walk follows the child links but stops after the "layers" array's size, so the count
        // bounds the loop.
        while (i < cantLayers) {

            String name = theLayer.getString("name");

            if ( name.equals(Constants.OBJECTS_LAYER) ) {
                JsonValue objTodos = theLayer.get("objects");
                JsonValue obj = objTodos.child();

                for ( int j = 0; j < objTodos.size; j++ ) {
                    String type = obj.getString("type");
                    Array<JsonValue> objectData = null;

                    // On the first object of a type, get returns null and add throws, so a new
                    // Array is created; two "enemy" objects end up in one Array in file order.
                    try {
                        objectData = objectsJson.get(type);
                        objectData.add(obj);
                    } catch (NullPointerException e) {
                        objectData = new Array<JsonValue>();
                        objectData.add(obj);
                    }
                    objectsJson.put(obj.getString("type"), objectData);

                    try {
                        obj = obj.next();
                    } catch (NullPointerException e){
                        break;
                    }
                }
            }
            else { // Si no es la layer de objetos, es una layer común.
                // A non-object layer with no "data" array throws here and is left out of
                // mapLayers.
                try {
                    mapLayers.put(name, FlxTilemap.arrayToCSV(theLayer.get("data").asIntArray(), mapTilesWidth));
                } catch (NullPointerException e) {

                }
            }

            try {
                theLayer = theLayer.next();
            } catch (NullPointerException e) {
                break;
            }
            i++;
        }

    }
}

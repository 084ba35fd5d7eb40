package com.tallevio.evilbones.mmm.utils;

import com.tallevio.evilbones.mmm.viviente.controlador.RmbsKeyboardInput;
import com.tallevio.evilbones.mmm.viviente.controlador.RombsIControlador;

import org.flixel.FlxSound;
import org.flixel.FlxText;
import org.flixel.FlxTimer;
import org.flixel.event.IFlxTimer;

/**
 * Texto que hace un efecto de máquina de escribir al pintarse en pantalla.
 * Reemplaza el método setText de FlxText.
 */
public class RmbsText extends FlxText {
	
    /**
     * Seconds between letters; at 0.03 a 100-character text takes about 3 seconds to write out.
     */
    private static float DEFAULT_TIMING = 0.03F;

	private char[] text;
	private int i = 0;
    private float timing;
	private boolean writing = false;
	/**
	 * Loaded once and shared by every instance.
	 */
	private static final FlxSound writeSound = new FlxSound().loadEmbedded(Constants.LETTER_SOUND, false, false, FlxSound.SFX);
	/**
	 * Each RmbsText schedules its letters on its own timer.
	 */
	private FlxTimer t = new FlxTimer();
	private boolean completed = false;
    private RmbsTextCallback callback;

    public boolean screenPressed = false;
    public boolean dismissDialog = false;

    private RombsIControlador movedor; // Para pasar el Diálogo tocando el botón o la pantalla.

	/**
	 * Constructor
	 * @param x - coordenada X en el mundo
	 * @param y - coordenada Y en el mundo
	 * @param width - ancho en píxeles para calcular los saltos de línea
	 */
	public RmbsText(float x, float y, int width){
		super(x,y,width);
        screenPressed = false;
        dismissDialog = false;
        timing = DEFAULT_TIMING;
        movedor = RmbsKeyboardInput.getInstance();
	}
	
	public RmbsText(float x, float y, int width, float timing){
		super(x,y,width);
        screenPressed = false;
        dismissDialog = false;
        this.timing = timing;
        movedor = RmbsKeyboardInput.getInstance();
	}
	
	public RmbsText(float x, float y, int width, float timing, String text){
		super(x,y,width);
        screenPressed = false;
        dismissDialog = false;
    	this.text = text.toCharArray();
        this.timing = timing;
        movedor = RmbsKeyboardInput.getInstance();
	}
	
	
	public void setSound(FlxSound sound){
		// FIXME - Aún no funciona.
	}
	
	public void setSound(String path){
		// FIXME - Aún no funciona.
	}

    public void setCallback(RmbsTextCallback callback){
        this.callback = callback;
    }
	
	@Override
	public void setText(String text) {
		this.text = text.toCharArray();
		this.completed = false;
	}
	
	public void startWriting() {
		this.writing = true;
		this.completed = false;
		writeLetters();
	}
	
	public void startWriting(String texto) {
		text = texto.toCharArray();
		i = 0;
		// A new text waits for presses of its own.
		screenPressed = false;
		dismissDialog = false;
		// writeLetters appends to the current text, so it must start empty and from index 0.
		super.setText(""); // Limpio el texto a escribir.
		startWriting();
	}
	
	public void writeAll() {
		super.setText(new String(text));
		this.writing = false;
		this.i = 0;
		this.completed = true;
	}
	
	public void stopWriting() {
		this.writing = false;
	}
	
	public boolean isWriting() {
		return this.writing;
	}
	
	public boolean completed() {
		return this.completed;
	}

    /**
     * Presionó la pantalla, puede ser para completar el texto, o cerrarlo.
     */
    public void screenPressed() {
        if (screenPressed == false)
            screenPressed = true;
        else
            dismissDialog = true;
    }

	public void writeLetters() {

        if ( writing ) { // Si estoy escribiendo...

            // Si ha pedido completar el texto.
            if ( (screenPressed || movedor.atacar())  &&  i > 3) {
                writeAll();
            }
            else {
                try {
                    // The end of the text is detected by the out-of-bounds index, which the catch
                    // below handles.
                    super.setText(this.getText() + text[i++]);
                } catch (ArrayIndexOutOfBoundsException e) {
                    writing = false;
                    i = 0;
                    completed = true;
                    // Counts as a press already made, so one more press dismisses.
                    screenPressed = true;
                } // Cuando ya no hay más letras.

                try {
                    // No beep for spaces and line breaks. After the end, i is 0, so text[-1]
                    // throws and is ignored, and no beep plays.
                    if ( text[i-1] != ' '  &&  text[i-1] != '\n') { // Si no es espacio o salto de línea...
                        writeSound.play(true);
                    }
                } catch (Exception e) {

                }
            }

        }
        else if ( completed ) {
            // Waits for a dismiss press or the attack input. The callback runs once and the loop
            // ends without re-arming the timer. A missing callback is ignored.
            if ( (this.dismissDialog  ||  movedor.atacar()) ) {
                if (callback != null)
                    callback.callback();
                return;
            }
        }
		
		// One-shot timer that calls writeLetters again after timing seconds. It keeps polling even
		// after stopWriting.
		t.start(timing, 1, updateCallback);
	}

	/**
	 * Interfaz Callback
	 */
	private IFlxTimer updateCallback = new IFlxTimer() {
		public void callback(FlxTimer Timer) {
			writeLetters();
		}
	};

    public interface RmbsTextCallback {
        public void callback();
    }
}

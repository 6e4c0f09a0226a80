/*
 * Provides an abstract libGDX screen that holds four entity layers (ground objects, scene objects,
 * HUD objects and dialogs) and draws them with a world camera and a fixed HUD camera. It is also
 * its own InputProcessor. Callers never change the layer lists directly: the attach and detach
 * methods fill pending queues, and render applies those queues at the start of the next frame,
 * then updates and draws. Touch handling turns device pixels into world and HUD coordinates. It
 * sends clicks to the topmost dialog, else to the HUD, else to scene entities, and it pans or
 * pinch-zooms the world camera. touchDown, touchDragged and touchUp share their gesture state
 * through the pointer maps, clickedItems, isWaitingForClickEvent and isHudClicked.
 */
package enginebase.objectentity;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.TimeUtils;
import com.badlogic.gdx.utils.viewport.FitViewport;

import enginebase.objectentity.comparator.ObjectZIndexComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Vector;

/**
 * The constructor already calls the abstract size methods (CAMERA_WIDTH, SCENE_WIDTH and the
 * others). At that point a subclass's own instance fields are not yet initialised, so overrides
 * must return values that do not depend on them.
 */
public abstract class BaseGameScreen implements Screen, InputProcessor {
    TextureRegion background;
    private float cameraSizeRateOrigin;
    TextureRegion hideBackground;
    private boolean isDragToMoveCamera;
    private boolean isPingToZoomCamera;
    private float lengthZoomOrigin;
    /**
     * Bounds for guiCam.zoom, used by setCameraSize and by the X and Z key steps. A smaller zoom
     * shows less of the scene. cameraScrollSpeed multiplies the finger distance when panning.
     */
    float cameraZoomMin = 0.4f;
    float cameraZoomMax = 1.0f;
    float cameraScrollSpeed = 1.6f;

    /**
     * When true, setCameraPosition clamps the camera so its view stays inside the scene plus the
     * margins.
     */
    private boolean isCameMoveLimitScene = true;
    private boolean isPauseCameraDrag = false;


    /**
     * Live layer lists, in draw order: ground, scene objects, then HUD. Dialogs are stored both in
     * listDialog and in listHudObject, so they are drawn as HUD, while listDialog alone is used to
     * make input modal.
     */
    private Vector<IEntity> listGroundObject = new Vector<IEntity>();
    private Vector<IEntity> listObject = new Vector<IEntity>();
    private Vector<IEntity> listHudObject = new Vector<IEntity>();
    private Vector<IEntity> listDialog = new Vector<IEntity>();
    private boolean isAutoSortChildren = false;
    private Vector<IEntity> listSortObject = new Vector<IEntity>();
    /**
     * pauseGame and resumeGame write only gameStateWaiting. render copies it into gameState after
     * the update block, so a pause requested during a frame lets that frame's updates finish and
     * takes effect on the next frame.
     */
    private State gameState = State.RUNNING;
    private State gameStateWaiting = State.RUNNING;
    boolean markResortChildren = false;
    /**
     * Pending queues filled by the attach and detach methods and drained by render. This keeps the
     * live lists unchanged while they are being iterated. Ground and scene queues are drained only
     * while RUNNING. HUD and dialog queues are drained every frame.
     */
    Vector<IEntity> attachingChild = new Vector<IEntity>();
    Vector<IEntity> detachingChild = new Vector<IEntity>();
    Vector<IEntity> attachingGroundChild = new Vector<IEntity>();
    Vector<IEntity> detachingGroundChild = new Vector<IEntity>();
    Vector<IEntity> attachingHud = new Vector<IEntity>();
    Vector<IEntity> detachingHud = new Vector<IEntity>();
    Vector<IEntity> attachingDialog = new Vector<IEntity>();
    Vector<IEntity> detachingDialog = new Vector<IEntity>();
    /**
     * Set by detachAllDialog; render turns it into a detach of every dialog present at that
     * moment.
     */
    boolean detachAllDialog = false;
    int zoomLevel = 0;
    private boolean isWaitingForClickEvent = false;
    /**
     * Entities that received clickDownAction and are still waiting for either clickAction (on
     * touchUp) or clickCancelAction (on a new touch or a long drag).
     */
    private Vector<IEntity> clickedItems = new Vector<IEntity>();
    /**
     * touchingPointer holds, per pointer id, the event where the current gesture started and acts
     * as the pan or pinch origin. draggingPointer holds the latest event for the same pointer.
     */
    HashMap<Integer, TouchEvent> touchingPointer = new HashMap<Integer, TouchEvent>();
    HashMap<Integer, TouchEvent> draggingPointer = new HashMap<Integer, TouchEvent>();
    private TouchEvent touchStartPosition = null;
    /**
     * Camera position captured when a gesture starts. Drag offsets are applied to this fixed
     * point, not accumulated frame by frame.
     */
    private PositionModel cameraOriginPosition = null;
    private boolean isHudClicked = false;

    /**
     * Margins in camera units, scaled by zoom in setCameraPosition. A positive margin lets the
     * view go that far past the matching scene edge.
     */
    float marginCamBottom = 0;
    float marginCamTop = 0;
    float marginCamLeft = 0;
    float marginCamRight = 0;

    //for screen
    Game game;
    /**
     * timeOnGame grows by delta * 2, so it counts half-seconds of RUNNING time.
     * timeOnGameCurrentSec is the last whole half-second count already reported to
     * onTimeTickHalfSecond.
     */
    private float timeOnGame;
    private int timeOnGameCurrentSec;
    /**
     * batch draws the world with guiCam. hudBatch and backgroundBatch draw in fixed camera units
     * with hudCam.
     */
    public SpriteBatch batch;
    SpriteBatch hudBatch;
    SpriteBatch backgroundBatch;
    OrthographicCamera guiCam;
    OrthographicCamera hudCam;
    Stage stage;

    /**
     * RATE_GRAP_W and RATE_GRAP_H are camera units per device pixel on each axis. The _BYRATE
     * sizes are the camera size stretched to the device aspect ratio. TOUCH_GRAP is the single
     * scale used to convert touches.
     */
    float RATE_GRAP_W;
    float RATE_GRAP_H;

    private float CAMERA_WIDTH_BYRATE;
    private float CAMERA_HEIGHT_BYRATE;
    float TOUCH_GRAP;

    public BaseGameScreen(final Game game) {
        this.game = game;
        Gdx.app.log("HEHE ", "HOHIHIHO " + Gdx.app.getVersion());
        timeOnGame = 0;
        timeOnGameCurrentSec = 0;
        // Registers this screen for input right away. show registers it again each time the screen
        // is shown.
        Gdx.input.setInputProcessor(this);
        batch = new SpriteBatch();
        hudBatch = new SpriteBatch();
        backgroundBatch = new SpriteBatch();
        // Both cameras start centred on the camera rectangle, so the bottom-left of the view is at
        // (0, 0).
        guiCam = new OrthographicCamera(CAMERA_WIDTH(), CAMERA_HEIGHT());
        guiCam.position.set(CAMERA_WIDTH() / 2, CAMERA_HEIGHT() / 2, 0);
        hudCam = new OrthographicCamera(CAMERA_WIDTH(), CAMERA_HEIGHT());
        hudCam.position.set(CAMERA_WIDTH() / 2, CAMERA_HEIGHT() / 2, 0);
        // hudCam never moves after this, so this single update keeps its combined matrix valid.
        // guiCam is updated every frame in render instead.
        hudCam.update();

        float sceneW;
        float sceneH;
        // Stage world size keeps the camera aspect ratio and covers the scene along its relatively
        // larger axis. Example: camera 800x480 and scene 1600x480 give 2 > 1, so sceneW = 1600 and
        // sceneH = 1600 * 480 / 800 = 960.
        if (SCENE_WIDTH() / CAMERA_WIDTH() > SCENE_HEIGHT() / CAMERA_HEIGHT()) {
            sceneW = SCENE_WIDTH();
            sceneH = sceneW * CAMERA_HEIGHT() / CAMERA_WIDTH();
        } else {
            sceneH = SCENE_HEIGHT();
            sceneW = sceneH * CAMERA_WIDTH() / CAMERA_HEIGHT();
        }
        stage = new Stage(new FitViewport(sceneW, sceneH));

        // Example: camera 800x480 on a 1600x800 device gives RATE_GRAP_W = 0.5 and RATE_GRAP_H =
        // 0.6. The width rate is smaller, so CAMERA_WIDTH_BYRATE = 480 * 1600 / 800 = 960 and the
        // height stays 480. The screen shows 160 more horizontal units than the camera width.
        RATE_GRAP_W = 1f * CAMERA_WIDTH() / Gdx.graphics.getWidth();
        RATE_GRAP_H = 1f * CAMERA_HEIGHT() / Gdx.graphics.getHeight();
        if (RATE_GRAP_W < RATE_GRAP_H) {
            CAMERA_WIDTH_BYRATE = 1f * CAMERA_HEIGHT() * Gdx.graphics.getWidth() / Gdx.graphics.getHeight();
            CAMERA_HEIGHT_BYRATE = CAMERA_HEIGHT();
        } else if (RATE_GRAP_W > RATE_GRAP_H) {
            CAMERA_WIDTH_BYRATE = CAMERA_WIDTH();
            CAMERA_HEIGHT_BYRATE = 1f * CAMERA_WIDTH() * Gdx.graphics.getHeight() / Gdx.graphics.getWidth();
        } else {
            CAMERA_WIDTH_BYRATE = CAMERA_WIDTH();
            CAMERA_HEIGHT_BYRATE = CAMERA_HEIGHT();
        }
        // The larger rate is the one that fits the whole camera rectangle on the device. In the
        // example above TOUCH_GRAP = 0.6 units per pixel on both axes.
        TOUCH_GRAP = RATE_GRAP_H > RATE_GRAP_W ? RATE_GRAP_H : RATE_GRAP_W;
    }

    public int childCount() {
        return listObject.size();
    }

    public Stage getStage() {
        return stage;
    }

    public void setBackground(Texture tex) {
        background = new TextureRegion(tex, 0, 0, tex.getWidth(), tex.getHeight());
    }

    public void setBackground(TextureRegion texReg) {
        background = texReg;
    }

    public void setHideBackground(TextureRegion texReg) {
        hideBackground = texReg;
    }

    public void setHideBackground(Texture tex) {
        hideBackground = new TextureRegion(tex, 0, 0, tex.getWidth(), tex.getHeight());
    }

    @Override
    public void render(float delta) {

        //First process adding and removing screenObjects
        if (!detachingHud.isEmpty()) {
            while (!detachingHud.isEmpty()) {
                IEntity childObj = detachingHud.remove(0);
                listHudObject.remove(childObj);
            }
        }
        // Copies the dialogs present now into the detach queue. Dialogs in attachingDialog are
        // added afterwards in this same frame, so they survive the detach-all.
        if (detachAllDialog) {
            detachAllDialog = false;
            detachingDialog.addAll(listDialog);
        }
        if (!detachingDialog.isEmpty()) {
            while (!detachingDialog.isEmpty()) {
                IEntity childObj = detachingDialog.remove(0);
                // A dialog is removed from both lists it was added to.
                listHudObject.remove(childObj);
                listDialog.remove(childObj);
            }
        }
        if (!attachingHud.isEmpty()) {
            ArrayList<IEntity> listTmp = new ArrayList<IEntity>(attachingHud);
            attachingHud.clear();
            listHudObject.addAll(listTmp);
        }
        if (!attachingDialog.isEmpty()) {
            ArrayList<IEntity> listTmp = new ArrayList<IEntity>(attachingDialog);
            attachingDialog.clear();
            listDialog.addAll(listTmp);
            // New dialogs go to the end of both lists, so the newest one is listDialog's last
            // element. touchDown treats that element as the top dialog.
            listHudObject.addAll(listTmp);
        }
        // Snapshot used for drawing. While paused it is the only copy taken, so the scene is drawn
        // exactly as it stands.
        ArrayList<IEntity> listTmpObject = new ArrayList<>(listObject);

        if (gameState == State.RUNNING) {

            long currentTime = TimeUtils.millis() / 1000;

            /*
            * Remove LayerGround Objects
            * */
            if (!detachingGroundChild.isEmpty()) {
                while (!detachingGroundChild.isEmpty()) {
                    IEntity ent = detachingGroundChild.remove(0);
                    listGroundObject.remove(ent);
                    // Detached ground and scene entities get onDetachFromScreen and are then
                    // disposed, so a detached entity must not be attached again.
                    ent.onDetachFromScreen();
                    ent.dispose();
                }
            }

            /*
            * Add LayerGround Objects
            * */
            if (!attachingGroundChild.isEmpty()) {
                ArrayList<IEntity> listTmpAdd = new ArrayList<IEntity>(attachingGroundChild);
                attachingGroundChild.clear();
                // Entities are added in queue order, and each one's onAttachToScreen runs right
                // after it is added.
                while (!listTmpAdd.isEmpty()) {
                    IEntity ent = listTmpAdd.remove(0);
                    listGroundObject.add(ent);
                    ent.onAttachToScreen();
                }
            }

            /*
            * Remove screen entities
            * */
            if (!detachingChild.isEmpty()) {
                while (!detachingChild.isEmpty()) {
                    IEntity ent = detachingChild.remove(0);
                    listObject.remove(ent);
                    ent.onDetachFromScreen();
                    ent.dispose();
                }
            }

            /*
            * add screen entities
            * */
            if (!attachingChild.isEmpty()) {
                ArrayList<IEntity> listTmpAdd = new ArrayList<IEntity>(attachingChild);
                attachingChild.clear();
                while (!listTmpAdd.isEmpty()) {
                    IEntity ent = listTmpAdd.remove(0);
                    listObject.add(ent);
                    ent.onAttachToScreen();
                }
            }

            // Sorting runs after this frame's additions, so new entities are included. Draw and
            // update order follow list order. Order is set only when resortChildren has been
            // called, not on every attach.
            if (markResortChildren) {
                markResortChildren = false;
                if (!listObject.isEmpty()) {
                    try {
                        Collections.sort(listObject, new ObjectZIndexComparator());
                    } catch (Exception e) {
                    }
                }
            }
            // Example: with delta = 0.3, timeOnGame goes from 2.9 to 3.5. The cast gives 3, which
            // is more than the stored 2, so one tick fires.
            timeOnGame += delta * 2;

            int timeOnGameCurrentSec = (int) timeOnGame;
            // The first argument is whole seconds (half-second count / 2). The second is how many
            // half-seconds passed since the last tick and can exceed 1 after a long frame.
            // Example: a count going from 2 to 5 calls onTimeTickHalfSecond(2, 3).
            if (timeOnGameCurrentSec > this.timeOnGameCurrentSec) {
                onTimeTickHalfSecond(timeOnGameCurrentSec / 2, timeOnGameCurrentSec - this.timeOnGameCurrentSec);
                this.timeOnGameCurrentSec = timeOnGameCurrentSec;
            }

            // The subclass hook runs before the entities update, and after this frame's attach,
            // detach and sort work.
            update(delta);

            // Taken again so entities attached this frame are also updated and drawn. Iterating a
            // copy keeps the loop independent of changes made to listObject during entity updates.
            listTmpObject = new ArrayList<IEntity>(listObject);
            for (IEntity entity : listTmpObject) {
                if (entity.isVisible()) {
                    entity.update(delta);
                }
            }

        }
        // Applied after updates, whether or not this frame ran them. Resuming from pause therefore
        // begins updates on the following frame.
        if (gameStateWaiting != gameState) {
            gameState = gameStateWaiting;
        }
        stage.act();
        stage.getViewport().apply();
        batch.setProjectionMatrix(guiCam.combined);
        stage.draw();

        // --------------------DRAW SCREEN************************
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // Picks up any position or zoom changes made by input handlers since the last frame.
        guiCam.update(); // here, we need translate camera

        // Draw hide background
        if (hideBackground != null) {
            backgroundBatch.setProjectionMatrix(hudCam.combined);
            backgroundBatch.begin();
            backgroundBatch.disableBlending();
            backgroundBatch.draw(hideBackground, 0, 0, CAMERA_WIDTH(),
                    CAMERA_HEIGHT());
            backgroundBatch.enableBlending();
            backgroundBatch.end();
        }
        // Draw mapbackground
        batch.begin();
        // The map background spans the whole scene in world units. After it the order is
        // drawBehindObject, ground entities, scene entities, then drawWithObjects, all in one
        // batch pass.
        if (background != null) {
            batch.disableBlending();
            batch.draw(background, 0, 0, SCENE_WIDTH(), SCENE_HEIGHT());
            batch.enableBlending();
        }
        this.drawBehindObject(batch);

        for (IEntity entity : new ArrayList<IEntity>(listGroundObject)) {
            if (entity.isVisible()) {
                entity.draw(batch);

            }
        }

        for (IEntity entity : listTmpObject) {
            if (entity.isVisible()) {
                entity.draw(batch);
            }
        }
        this.drawWithObjects(batch);

        Gdx.graphics.getFramesPerSecond();
        batch.end();

        // Draw hud
        hudBatch.setProjectionMatrix(hudCam.combined);
        stage.draw();
        hudBatch.begin();
        // HUD entities, dialogs included, are updated here outside the RUNNING block, so they keep
        // animating while the game is paused. Each one is updated before any is drawn.
        final ArrayList<IEntity> hudList = new ArrayList<IEntity>(listHudObject);

        for (IEntity entity : hudList) {
            if (entity.isVisible()) {
                entity.update(delta);
            }
        }

        for (IEntity hudObj : hudList) {
            if (hudObj.isVisible()) {
                hudObj.draw(hudBatch);
            }
        }
        hudBatch.end();

        // ------------------------DRAW END-------------------------
    }



    /**
     * Actors go to the Stage, which render acts on and draws every frame regardless of game state.
     */
    public void addStageActor(Actor yournextstageactor) {
        stage.addActor(yournextstageactor);
    }

    @Override
    public void resize(int width, int height) {
        Gdx.app.log("EHIHU", "PIPPII o");
    }

    @Override
    public void show() {
        this.onShow();
        // Registers this screen again, so touches reach it after it becomes the shown screen.
        Gdx.input.setInputProcessor(this);
        Gdx.app.log("AAA", "KIRO SHOW");
    }

    @Override
    public void pause() {
        this.onPause();
    }

    @Override
    public void resume() {
        this.onResume();
    }

    @Override
    public void hide() {
        this.onHide();
        Gdx.app.log("AAA", "KIRO HIDE");
    }

    @Override
    public void dispose() {
        // The subclass hook runs first, while the batches and stage are still usable.
        this.onDispose();
        batch.dispose();
        hudBatch.dispose();
        backgroundBatch.dispose();
        stage.dispose();
    }

    /**
     * Sorting is deferred to the next RUNNING frame of render.
     */
    public void resortChildren() {
        this.markResortChildren = true;
    }

    /**
     * Throws when the entity already has a parent. Otherwise it sets parentScr to this screen and
     * queues the entity. It joins listObject and gets onAttachToScreen on the next RUNNING render.
     */
    public void attachChild(IEntity objectEntity) {
        if (objectEntity.hasParent()) {
            throw new MonteException("method attachChild: child already has parent");
        } else {
            objectEntity.parentScr = this;
            this.attachingChild.add(objectEntity);
        }
    }

    /**
     * Not checked against membership. On the next RUNNING render the entity is removed, notified
     * and disposed.
     */
    public void detachChild(IEntity objectEntity) {
        this.detachingChild.add(objectEntity);
    }

    /**
     * Same rules as attachChild, but for the ground layer, which is drawn before all scene
     * entities and is never sorted or hit-tested.
     */
    public void attachGroundObj(IEntity objectEntity) {
        if (objectEntity.hasParent()) {
            throw new MonteException("method attachGroundObj: child already has parent");
        } else {
            objectEntity.parentScr = this;
            this.attachingGroundChild.add(objectEntity);
        }
    }

    public void detachGroundObj(IEntity objectEntity) {
        this.detachingGroundChild.add(objectEntity);
    }

    /**
     * Queued HUD entities are added on the next render even while paused. They are hit-tested in
     * HUD coordinates and drawn with hudCam.
     */
    public void attachHud(IEntity objectEntity) {
        if (objectEntity.hasParent()) {
            throw new MonteException("method attachHud: child already has parent");
        } else {
            objectEntity.parentScr = this;
            this.attachingHud.add(objectEntity);
        }
    }

    /**
     * HUD entities are only removed from the list, not notified or disposed.
     */
    public void detachHud(IEntity objectEntity) {
        this.detachingHud.add(objectEntity);
    }

    /**
     * A queued dialog joins both the dialog list and the HUD list on the next render. While any
     * dialog is present, touches reach only the newest dialog and the camera does not move.
     */
    public void attachDialog(IEntity objectEntity) {
        if (objectEntity.hasParent()) {
            throw new MonteException("method attachDialog: child already has parent");
        } else {
            this.attachingDialog.add(objectEntity);
        }
    }

    public void detachDialog(IEntity objectEntity) {
        detachingDialog.add(objectEntity);
    }

    /**
     * Deferred: render moves every current dialog into the detach queue on its next pass.
     */
    public void detachAllDialog() {
        this.detachAllDialog = true;
    }


    // //////////////////// INPUT LISTENER

    @Override
    public boolean keyDown(int keycode) {
        // X steps zoom up from min to mid to max, and Z steps it down the same way. Example with
        // 0.4 and 1.0: mid is 0.7, so X takes 0.4 to 0.7 and then to 1.0, and does nothing at 1.0.
        // guiCam.update in render applies the change.
        float midCameraSize = (cameraZoomMin + cameraZoomMax) / 2;
        switch (keycode) {
            case Keys.X:
                if (cameraZoomMin <= guiCam.zoom && guiCam.zoom < midCameraSize) {
                    guiCam.zoom = midCameraSize;
                } else if (midCameraSize <= guiCam.zoom && guiCam.zoom < cameraZoomMax) {
                    guiCam.zoom = cameraZoomMax;
                }
                break;
            case Keys.Z:
                if (cameraZoomMax >= guiCam.zoom && guiCam.zoom > midCameraSize) {
                    guiCam.zoom = midCameraSize;
                } else if (midCameraSize >= guiCam.zoom && guiCam.zoom > cameraZoomMin) {
                    guiCam.zoom = cameraZoomMin;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Returns scene (world), origin (camera units from the bottom-left of the device) and HUD
        // coordinates for this pixel.
        float[] sceneXY = this.calculateTouchOnScene(screenX, screenY);
        float sceneX = sceneXY[0];
        float sceneY = sceneXY[1];
        float originCameraX = sceneXY[2];
        float originCameraY = sceneXY[3];
        TouchEvent touchEvent = new TouchEvent();
        touchEvent.eventType = TouchEvent.EventType.DOWN;
        touchEvent.deviceX = screenX;
        touchEvent.deviceY = screenY;
        touchEvent.sceneX = sceneX;
        touchEvent.sceneY = sceneY;
        touchEvent.originX = originCameraX;
        touchEvent.originY = originCameraY;
        touchEvent.pointer = pointer;
        touchEvent.hudX = sceneXY[4];
        touchEvent.hudY = sceneXY[5];
        // A new pointer starts a gesture, so its start and latest entries are the same event.
        this.touchingPointer.put(pointer, touchEvent);
        this.draggingPointer.put(pointer, touchEvent);

        // Any click still pending from an earlier touch is cancelled first.
        while (!clickedItems.isEmpty()) {
            IEntity item = clickedItems.remove(0);
            item.clickCancelAction();
        }
        // With a second finger down, no click can complete. Only a single-finger touch hit-tests
        // entities.
        if (this.touchingPointer.size() > 1) {
            this.isWaitingForClickEvent = false;
        } else if (this.touchingPointer.size() == 1) {
            // With dialogs open, only the newest one is hit-tested, in HUD coordinates.
            if (!listDialog.isEmpty()) {
                IEntity dialog = listDialog.get(listDialog.size() - 1);
                ArrayList<IEntity> clickObject = dialog.getClickObjects(touchEvent.hudX, touchEvent.hudY);
                if (!clickObject.isEmpty()) {
                    clickedItems.addAll(clickObject);
                    for (IEntity clickedOj : clickObject) {
                        clickedOj.clickDownAction();
                    }
                }
            } else {
                // Every HUD entity is hit-tested, and every hit gets clickDownAction. isHudClicked
                // then blocks onSceneTouch for this touch until touchUp clears it.
                for (IEntity objectEntity : new ArrayList<>(this.listHudObject)) {
                    ArrayList<IEntity> clickObject = objectEntity.getClickObjects(touchEvent.hudX, touchEvent.hudY);
                    if (!clickObject.isEmpty()) {
                        clickedItems.addAll(clickObject);
                        for (IEntity clickedOj : clickObject) {
                            clickedOj.clickDownAction();
                            this.isHudClicked = true;
                        }
                    }
                }
                // Scene entities are hit-tested in world coordinates only when no HUD entity was
                // hit.
                if (this.clickedItems.isEmpty()) {
                    for (IEntity objectEntity : new ArrayList<>(this.listObject)) {
                        ArrayList<IEntity> clickObject = objectEntity.getClickObjects(sceneX, sceneY);
                        if (!clickObject.isEmpty()) {
                            clickedItems.addAll(clickObject);
                            for (IEntity clickedOj : clickObject) {
                                clickedOj.clickDownAction();
                            }
                        }
                    }
                }
            }
            if (!clickedItems.isEmpty()) {
                this.isWaitingForClickEvent = true;
            }
        }
        // An open dialog consumes the touch: there is no camera capture and no onSceneTouch.
        if (!this.listDialog.isEmpty()) {
            return true;
        } else {
            // For one or two fingers, the camera position is captured as the pan origin. With two,
            // the finger distance in origin units and the current zoom are stored for
            // pinch-to-zoom.
            if (this.touchingPointer.size() < 3) {
                this.cameraOriginPosition = new PositionModel(guiCam.position.x,
                        guiCam.position.y);
                if (this.touchingPointer.size() == 2) {
                    ArrayList<TouchEvent> list = new ArrayList<TouchEvent>(this.touchingPointer.values());
                    TouchEvent event1 = list.get(0);
                    TouchEvent event2 = list.get(1);
                    float lenghtX = event1.originX - event2.originX;
                    float lenghtY = event1.originY - event2.originY;
                    this.lengthZoomOrigin = (float) Math.sqrt(lenghtX * lenghtX + lenghtY * lenghtY);
                    this.cameraSizeRateOrigin = this.guiCam.zoom;
                }
            }
            if (!this.isHudClicked) this.onSceneTouch(pointer, touchEvent);
        }
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        float[] sceneXY = this.calculateTouchOnScene(screenX, screenY);
        float sceneX = sceneXY[0];
        float sceneY = sceneXY[1];
        float originCameraX = sceneXY[2];
        float originCameraY = sceneXY[3];

        TouchEvent dragEvent = new TouchEvent();
        dragEvent.eventType = TouchEvent.EventType.DRAG;
        dragEvent.deviceX = screenX;
        dragEvent.deviceY = screenY;
        dragEvent.sceneX = sceneX;
        dragEvent.sceneY = sceneY;
        dragEvent.pointer = pointer;
        dragEvent.originX = originCameraX;
        dragEvent.originY = originCameraY;
        dragEvent.hudX = sceneXY[4];
        dragEvent.hudY = sceneXY[5];
        // Only the latest position is updated. The gesture start in touchingPointer stays fixed,
        // so the pan is measured from it.
        draggingPointer.put(pointer, dragEvent);
        // Scene drags are forwarded whenever no dialog is open.
        if (listDialog.isEmpty()) {
            this.onSceneTouch(pointer, dragEvent);
        }
        ArrayList<TouchEvent> touchingList = new ArrayList<TouchEvent>(this.touchingPointer.values());
        ArrayList<TouchEvent> dragList = new ArrayList<TouchEvent>(this.draggingPointer.values());

        // Only horizontal movement in camera units is measured. With TOUCH_GRAP = 0.6, the 50-unit
        // limit is about 84 device pixels. While within it, this method returns early and the
        // camera does not move.
        if (!this.isPauseCameraDrag && this.isWaitingForClickEvent) {
            TouchEvent event = touchingList.get(0);
            // A small drag keeps the pending click; a larger one cancels it and starts moving the camera
            if (Math.abs(dragEvent.originX - event.originX) > 50) {
                this.isWaitingForClickEvent = false;
                while (!clickedItems.isEmpty()) {
                    IEntity item = clickedItems.remove(0);
                    item.clickCancelAction();
                }
                // Restarting the gesture here, with a new camera origin and start entry, makes the
                // camera follow from this point instead of jumping by the distance already
                // dragged.
                this.cameraOriginPosition = new PositionModel(guiCam.position.x, guiCam.position.y);
                this.touchingPointer.put(pointer, dragEvent);
                this.draggingPointer.put(pointer, dragEvent);
            } else {
                return false;
            }
        }
        if (!listDialog.isEmpty()) {
            return true;
        } else {
            if (this.isPauseCameraDrag) {
            } else {
                // The camera moves only when dragging is enabled, at most two fingers are down,
                // and this pointer has a recorded start.
                if (isDragToMoveCamera && this.touchingPointer.size() < 3 && touchingPointer.get(pointer) != null) {
                    float originX = touchingPointer.get(pointer).originX;
                    float originY = touchingPointer.get(pointer).originY;
                    float dragX = dragEvent.originX;
                    float dragY = dragEvent.originY;
                    // With two fingers, the pan follows the midpoint of both start positions and
                    // both latest positions.
                    if (this.touchingPointer.size() == 2) {
                        TouchEvent event1 = touchingList.get(0);
                        TouchEvent event2 = touchingList.get(1);
                        originX = (event1.originX + event2.originX) / 2;
                        originY = (event1.originY + event2.originY) / 2;

                        event1 = dragList.get(0);
                        event2 = dragList.get(1);
                        dragX = (event1.originX + event2.originX) / 2;
                        dragY = (event1.originY + event2.originY) / 2;
                        if (this.isPingToZoomCamera) {
                            float lenghtX = event1.originX - event2.originX;
                            float lenghtY = event1.originY - event2.originY;
                            float lenghtZoom = (float) Math.sqrt(lenghtX * lenghtX + lenghtY * lenghtY);
                            // New zoom = start distance / current distance * start zoom, then
                            // clamped by setCameraSize. Example: fingers 200 apart at zoom 0.8 and
                            // now 400 apart give 0.4, so spreading the fingers zooms in.
                            float newCameraSizeX = this.lengthZoomOrigin / lenghtZoom * this.cameraSizeRateOrigin;
                            this.setCameraSize(newCameraSizeX);
                        }
                    }
                    // The camera moves opposite to the finger, scaled by speed and the current
                    // zoom. Example: a 100-unit move right with speed 1.6 and zoom 0.5 sets x to
                    // originX - 80, before clamping. Zoom is set first, so clamping uses the new
                    // zoom.
                    float deltaPosX = dragX - originX;
                    float deltaPosY = dragY - originY;
                    this.setCameraPosition(this.cameraOriginPosition.x - deltaPosX * cameraScrollSpeed * guiCam.zoom,
                            this.cameraOriginPosition.y - deltaPosY * cameraScrollSpeed * guiCam.zoom);
                    guiCam.update();
                }
            }
        }
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        float[] sceneXY = this.calculateTouchOnScene(screenX, screenY);
        float sceneX = sceneXY[0];
        float sceneY = sceneXY[1];
        float originCameraX = sceneXY[2];
        float originCameraY = sceneXY[3];
        TouchEvent touchEvent = new TouchEvent();
        touchEvent.eventType = TouchEvent.EventType.UP;
        touchEvent.deviceX = screenX;
        touchEvent.deviceY = screenY;
        touchEvent.sceneX = sceneX;
        touchEvent.sceneY = sceneY;
        touchEvent.pointer = pointer;
        touchEvent.originX = originCameraX;
        touchEvent.originY = originCameraY;
        touchEvent.hudX = sceneXY[4];
        touchEvent.hudY = sceneXY[5];
        // The pointer leaves both maps. Any camera-drag pause ends at every finger lift.
        this.touchingPointer.remove(pointer);
        this.draggingPointer.remove(pointer);
        this.isPauseCameraDrag = false;
        // The pending state is cleared before clickAction runs on a copy. A click handler that
        // starts a new touch or click flow therefore starts from empty state.
        if (this.isWaitingForClickEvent) {

            Vector<IEntity> listClick = new Vector<IEntity>(this.clickedItems);

            this.isWaitingForClickEvent = false;
            this.clickedItems.clear();
            for (IEntity item : listClick) {
                item.clickAction();
            }
        }

        // When one of two fingers lifts, the remaining finger's start is moved to its latest
        // position and the camera origin is captured again. Panning then continues without a jump.
        if (this.touchingPointer.size() == 1) {
            this.cameraOriginPosition = new PositionModel(this.guiCam.position.x, this.guiCam.position.y);
            TouchEvent point = this.touchingPointer.values().iterator().next();
            TouchEvent dragEvent = this.draggingPointer.values().iterator().next();
            point.copyAxisFrom(dragEvent);
            this.touchingPointer.put(point.pointer, point);
        }

        // isHudClicked is reset on every finger lift, with or without a dialog.
        if (!this.listDialog.isEmpty()) {
            this.isHudClicked = false;
            return true;
        } else {
            if (!this.isHudClicked) this.onSceneTouch(pointer, touchEvent);
        }

        this.isHudClicked = false;
        return false;
    }


    /*
     * @return {sceneX, sceneY, originX, originY, hudX, hudY}
     */
    private float[] calculateTouchOnScene(int screenX, int screenY) {
        // Device y grows downward, so it is flipped. Both axes use the same TOUCH_GRAP scale,
        // giving camera units measured from the bottom-left of the device.
        float originCameraX = screenX * this.TOUCH_GRAP;
        float originCameraY = (Gdx.graphics.getHeight() - screenY) * this.TOUCH_GRAP;
        // Adds the world position of the view's bottom-left corner, which is the camera centre
        // minus half the camera size times zoom.
        float sceneX = this.guiCam.zoom * originCameraX + (this.guiCam.position.x - CAMERA_WIDTH() / 2 * this.guiCam.zoom);
        float sceneY = this.guiCam.zoom * originCameraY + (this.guiCam.position.y - CAMERA_HEIGHT() / 2 * this.guiCam.zoom);

        float hudX;
        float hudY;
        // Removes the unused strip on the wider axis, centred, so world and HUD coordinates start
        // at the drawn camera area. Continuing the constructor example: (960 - 800) / 2 = 80
        // units. Pixel x = 0 gives hudX = -80, which is left of the drawn area.
        if (RATE_GRAP_W < RATE_GRAP_H) {
            sceneX = sceneX - (this.CAMERA_WIDTH_BYRATE - CAMERA_WIDTH()) / 2 * this.guiCam.zoom;
        } else if (RATE_GRAP_W > RATE_GRAP_H) {
            sceneY = sceneY - (this.CAMERA_HEIGHT_BYRATE - CAMERA_HEIGHT()) / 2 * this.guiCam.zoom;
        }

        if (RATE_GRAP_W < RATE_GRAP_H) {
            hudX = originCameraX - (this.CAMERA_WIDTH_BYRATE - CAMERA_WIDTH()) / 2;
            hudY = originCameraY;
        } else if (RATE_GRAP_W > RATE_GRAP_H) {
            hudX = originCameraX;
            hudY = originCameraY - (this.CAMERA_HEIGHT_BYRATE - CAMERA_HEIGHT()) / 2;
        } else {
            hudX = originCameraX;
            hudY = originCameraY;
        }

        return new float[]{sceneX, sceneY, originCameraX, originCameraY, hudX, hudY};
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {

        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    public void setPingToZoomCamera(boolean value) {
        this.isPingToZoomCamera = value;
        this.isDragToMoveCamera = true;
    }

    public void setDragToMoveCamera(boolean value) {
        this.isDragToMoveCamera = value;
    }

    public void setCameraMoveLimitScene(boolean value) {
        this.isCameMoveLimitScene = value;
    }

    public void pauseCameraDrag() {
        this.isPauseCameraDrag = true;
    }

    public void resumeCameraDrag() {
        this.isPauseCameraDrag = false;
    }

    public void setCameraScrollSpeed(float speed) {
        this.cameraScrollSpeed = speed;
    }

    public void setMarginCamBottom(float value) {
        this.marginCamBottom = value;
    }

    public void setMarginCamTop(float value) {
        this.marginCamTop = value;
    }

    public void setMarginCamLeft(float value) {
        this.marginCamLeft = value;
    }

    public void setMarginCamRight(float value) {
        this.marginCamRight = value;
    }

    public void setMarginCam(float marginLeft, float marginTop, float marginRight, float marginBottom) {
        this.marginCamBottom = marginBottom;
        this.marginCamTop = marginTop;
        this.marginCamLeft = marginLeft;
        this.marginCamRight = marginRight;
    }

    /**
     * Keeps each edge of the view (half the viewport times zoom from the centre) inside the scene
     * extended by margin times zoom. Example: viewport 800, zoom 0.5 and no margins clamp x to
     * [200, SCENE_WIDTH - 200]. On an axis where the view is larger than the scene, the low-edge
     * check is tested first and wins.
     */
    public void setCameraPosition(float x, float y) {
        if (this.isCameMoveLimitScene) {
            if (x - this.guiCam.viewportWidth / 2 * this.guiCam.zoom + this.marginCamLeft * this.guiCam.zoom < 0) {
                x = this.guiCam.viewportWidth / 2 * this.guiCam.zoom - this.marginCamLeft * this.guiCam.zoom;
            } else if (x + this.guiCam.viewportWidth / 2 * this.guiCam.zoom - this.marginCamRight * this.guiCam.zoom > SCENE_WIDTH()) {
                x = SCENE_WIDTH() - this.guiCam.viewportWidth / 2 * this.guiCam.zoom + this.marginCamRight * this.guiCam.zoom;
            }

            if (y - this.guiCam.viewportHeight / 2 * this.guiCam.zoom + this.marginCamBottom * this.guiCam.zoom < 0) {
                y = this.guiCam.viewportHeight / 2 * this.guiCam.zoom - this.marginCamBottom * this.guiCam.zoom;
            } else if (y + this.guiCam.viewportHeight / 2 * this.guiCam.zoom - this.marginCamTop * this.guiCam.zoom > SCENE_HEIGHT()) {
                y = SCENE_HEIGHT() - this.guiCam.viewportHeight / 2 * this.guiCam.zoom + this.marginCamTop * this.guiCam.zoom;
            }
        }
        this.guiCam.position.set(x, y, 0);
        this.guiCam.update();
    }

    /**
     * Clamps to [cameraZoomMin, cameraZoomMax]. The camera position is not clamped again here.
     */
    public void setCameraSize(float size) {
        if (size < this.cameraZoomMin) {
            this.guiCam.zoom = this.cameraZoomMin;
        } else if (size > this.cameraZoomMax) {
            this.guiCam.zoom = this.cameraZoomMax;
        } else {
            this.guiCam.zoom = size;
        }
        this.guiCam.update();
    }

    public OrthographicCamera getCamera() {
        return this.guiCam;
    }

    /*
     * BEGIN METHODS TO CUSTOMIZE
     */

    public float getTimeOnGame() {
        // Counts half-seconds of RUNNING time, so the value is twice the running seconds.
        return timeOnGame;
    }

    /**
     * Called from render with whole seconds and the half-seconds elapsed since the last call.
     * Empty by default.
     */
    public void onTimeTickHalfSecond(int currentTimeSeconds, int deltaTime) {
    }

    public static AssetLoader assetLoader() {
        // Delegates to the static loader on BaseGame.
        return BaseGame.assetLoader();
    }

    public void pauseGame() {
        // Takes effect from the next frame, as described for gameStateWaiting. isGamePausing
        // reports the requested state, not the one the current frame ran under.
        this.gameStateWaiting = State.PAUSED;
    }

    public boolean isGamePausing() {
        return this.gameStateWaiting == State.PAUSED;
    }

    public void resumeGame() {
        this.gameStateWaiting = State.RUNNING;
    }

    public abstract void onHide();

    public abstract void onDispose();

    public abstract void onPause();

    public abstract void onResume();

    public abstract void onShow();

    /**
     * Scene size in world units. It bounds the map background, the stage size and camera clamping.
     */
    public abstract float SCENE_WIDTH();

    public abstract float SCENE_HEIGHT();

    /**
     * Camera size in world units at zoom 1. It sets the viewport of both cameras and the touch
     * scale.
     */
    public abstract float CAMERA_WIDTH();

    public abstract float CAMERA_HEIGHT();

    /**
     * Receives DOWN, DRAG and UP events with all coordinate sets. The callers here ignore the
     * return value.
     */
    public abstract boolean onSceneTouch(int pointer, TouchEvent event);

    /*
     * @param batch Draw object behind all objects of screen.
     */
    public void drawBehindObject(SpriteBatch batch) {

    }

    /*
     * @param batch Draw object at upper layer of screen.
     */
    public void drawWithObjects(SpriteBatch batch) {

    }

    /*
 * @param deltaTime is time spend to process the last frame.
 */
    public void update(float deltaTime) {
    }

    /*
 * END METHODS TO CUSTOMIZE
 */
    public enum State {
        /**
         * Only RUNNING lets render apply ground and scene changes and update the entities.
         */
        PAUSED, RUNNING
    }
}
